/*
 * Wraps the caching Cognito credentials provider so that a failed credentials fetch does not
 * throw. The exception is printed, a LoginTask is queued on TaskExecutor, and session credentials
 * built from empty strings are returned instead.
 */
package app.robot.cloud;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCognitoIdentityProvider;
import com.amazonaws.auth.AWSSessionCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;

import app.robot.core.task.TaskExecutor;

public class FallbackCognitoProvider extends CognitoCachingCredentialsProvider {
	
	public FallbackCognitoProvider(Context context, AWSCognitoIdentityProvider amazonCognitoIdentityProvider, Regions regions, ClientConfiguration clientConfiguration) {
		super(context, amazonCognitoIdentityProvider, regions, clientConfiguration);
	}
	
	@Override
	public AWSSessionCredentials getCredentials() {
		try {
			return super.getCredentials();
		} catch (Exception ignored) {
			ignored.printStackTrace();
			// The login is queued and not awaited, so this call still returns the empty
			// credentials.
			scheduleLogin();
			return new EmptyCredentials(this, "", "", "");
		}
	}
	
	private static void scheduleLogin() {
		TaskExecutor.execute(new LoginTask());
	}
}
