// Stands for the social SDK's error.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
}
