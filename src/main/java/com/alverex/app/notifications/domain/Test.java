/*
 * Declares an empty public class with no fields or methods.
 */
package com.alverex.app.notifications.domain;

public class Test {

}
