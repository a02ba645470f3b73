/*
 * Stand-in for com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory of the AWS Android
 * SDK: builds a proxy of an interface whose @LambdaFunction methods invoke the functions of the
 * in-process cloud (com.amazonaws.standin.Cloud), the argument and the answer bound to JSON with
 * Gson as the SDK's default binder does.
 */
package com.amazonaws.mobileconnectors.lambdainvoker;

import android.content.Context;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.standin.Cloud;
import com.google.gson.Gson;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Makes Lambda invoker proxies for one identity's credentials.
 */
public class LambdaInvokerFactory {

    private final Context context;
    private final Regions region;
    private final AWSCredentialsProvider credentialsProvider;
    private final ClientConfiguration clientConfiguration;
    private final Gson gson = new Gson();

    LambdaInvokerFactory(Context context, Regions region, AWSCredentialsProvider credentialsProvider,
            ClientConfiguration clientConfiguration) {
        this.context = context;
        this.region = region;
        // The context, region and client configuration are stored but never read by the invoker,
        // which calls Cloud.get().invoke directly, while the SDK builds its Lambda client from
        // them.
        this.credentialsProvider = credentialsProvider;
        this.clientConfiguration = clientConfiguration;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * A proxy of the interface: each call of a @LambdaFunction method blocks until the function
     * answers. A method without the annotation throws UnsupportedOperationException.
     */
    @SuppressWarnings("unchecked")
    public <T> T build(Class<T> interfaceClass) {
        if (interfaceClass == null || !interfaceClass.isInterface()) {
            throw new IllegalArgumentException("Lambda invoker needs an interface");
        }
        return (T) Proxy.newProxyInstance(interfaceClass.getClassLoader(), new Class<?>[]{interfaceClass},
                new Invoker(interfaceClass));
    }

    private final class Invoker implements InvocationHandler {

        private final Class<?> interfaceClass;

        Invoker(Class<?> interfaceClass) {
            this.interfaceClass = interfaceClass;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                String name = method.getName();
                if (name.equals("equals")) {
                    return proxy == args[0];
                }
                if (name.equals("hashCode")) {
                    return System.identityHashCode(proxy);
                }
                return interfaceClass.getName() + " Lambda invoker";
            }
            LambdaFunction annotation = method.getAnnotation(LambdaFunction.class);
            if (annotation == null) {
                throw new UnsupportedOperationException("No LambdaFunction annotation for method " + method.getName());
            }
            if (args != null && args.length > 1) {
                throw new UnsupportedOperationException("LambdaFunctions take either 0 or 1 arguments.");
            }
            String functionName = annotation.functionName().length() == 0 ? method.getName() : annotation.functionName();
            String payload = args == null || args.length == 0 ? "" : gson.toJson(args[0]);
            String answer;
            try {
                answer = Cloud.get().invoke(functionName, payload, credentialsProvider.getCredentials());
            } catch (AmazonServiceException e) {
                throw e;
            } catch (RuntimeException e) {
                // The function itself broke: the SDK reports that as a function error.
                throw new LambdaFunctionException(String.valueOf(e.getMessage()),
                        "{\"errorMessage\":" + gson.toJson(String.valueOf(e.getMessage())) + ",\"errorType\":\""
                                + e.getClass().getSimpleName() + "\"}");
            }
            if (method.getReturnType() == void.class || answer == null || answer.length() == 0) {
                return null;
            }
            return gson.fromJson(answer, method.getGenericReturnType());
        }
    }

    /**
     * Collects the context, region, credentials and configuration of the factory.
     */
    public static final class Builder {

        private Context context;
        private Regions region;
        private AWSCredentialsProvider credentialsProvider;
        private ClientConfiguration clientConfiguration;

        Builder() {
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder region(Regions region) {
            this.region = region;
            return this;
        }

        public Builder credentialsProvider(AWSCredentialsProvider credentialsProvider) {
            this.credentialsProvider = credentialsProvider;
            return this;
        }

        public Builder clientConfiguration(ClientConfiguration clientConfiguration) {
            this.clientConfiguration = clientConfiguration;
            return this;
        }

        public LambdaInvokerFactory build() {
            if (credentialsProvider == null) {
                throw new IllegalArgumentException("Missing credentials provider");
            }
            if (region == null) {
                throw new IllegalArgumentException("Missing region");
            }
            return new LambdaInvokerFactory(context, region, credentialsProvider,
                    clientConfiguration == null ? new ClientConfiguration() : clientConfiguration);
        }
    }
}
