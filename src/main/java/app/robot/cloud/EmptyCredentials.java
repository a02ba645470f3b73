/*
 * Session credentials that also keep a reference to the FallbackCognitoProvider that created them.
 */
package app.robot.cloud;

import com.amazonaws.auth.BasicSessionCredentials;

class EmptyCredentials extends BasicSessionCredentials {
	final FallbackCognitoProvider owner;
	
	EmptyCredentials(FallbackCognitoProvider owner, String accountId, String secretKey, String token) {
		super(accountId, secretKey, token);
		this.owner = owner;
	}
}
