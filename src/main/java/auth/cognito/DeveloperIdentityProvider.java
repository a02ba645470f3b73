/*
 * Supplies Cognito developer-authenticated credentials to the AWS SDK. setCredentials stores a
 * provider name, identity id and token, the overridden getters return those values, and refresh
 * hands the same identity id and token back through update.
 */
package auth.cognito;

import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.regions.Regions;

public class DeveloperIdentityProvider extends AWSAbstractCognitoDeveloperIdentityProvider {

    private String providerName;
    private String identityId;
    private String token;

    /**
     * The account id, identity pool id and region go straight to the SDK base class. This class
     * adds nothing to them.
     */
    public DeveloperIdentityProvider(String accountId, String identityPoolId, Regions region) {
        super(accountId, identityPoolId, region);
    }

    public void setCredentials(String providerName, String identityId, String token) {
        this.providerName = providerName;
        this.identityId = identityId;
        this.token = token;
    }

    @Override
    public String getIdentityId() {
        return identityId;
    }

    @Override
    public String getProviderName() {
        return providerName;
    }

    @Override
    public String getToken() {
        return token;
    }

    /**
     * No token is fetched here. refresh returns whatever setCredentials last stored, so a new
     * token reaches the SDK only through setCredentials.
     */
    @Override
    public String refresh() {
        setToken(null);
        update(identityId, token);
        return token;
    }
}
