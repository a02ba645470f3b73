/*
 * Stand-in for com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunction of the AWS Android SDK:
 * marks the interface methods that LambdaInvokerFactory's proxy sends to the in-process cloud
 * (com.amazonaws.standin.Cloud).
 */
package com.amazonaws.mobileconnectors.lambdainvoker;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The method invokes the Lambda function functionName, or the function named like the method.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LambdaFunction {

    String functionName() default "";
}
