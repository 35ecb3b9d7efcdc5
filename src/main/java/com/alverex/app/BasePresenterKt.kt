/*
 * Defines a contract whose implementers expose one argument-free start method.
 */
package com.alverex.app

interface BasePresenterKt {

    fun start()

}
