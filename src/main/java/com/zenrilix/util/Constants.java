/*
 * Fixed recipient list for feedback mail, held as an interface constant.
 */
package com.zenrilix.util;

public interface Constants {

	String[] FEEDBACK_EMAILS = {"feedback@cafeguide.example"};
}
