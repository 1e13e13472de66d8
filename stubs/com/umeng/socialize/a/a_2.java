// Stands for the social SDK's error.
package com.umeng.socialize.a;

public class a_2 extends Exception {
}
