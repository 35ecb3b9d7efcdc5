/*
 * Declares an empty class with no fields or methods.
 */
package com.alverex.app.data.generic;

public class Test {

}
