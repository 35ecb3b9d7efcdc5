/*
 * Requires a read-write presenter property typed by the parameter T.
 */
package com.alverex.app

interface BaseViewKt<T> {

    var presenter: T

}
