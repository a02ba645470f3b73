/*
 * Declares one no-argument Lambda call returning a String, for the SDK's invoker proxy.
 */
package auth.lambda;

import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunction;

public interface LambdaApi {
    @LambdaFunction
    String invokeLambda();
}
