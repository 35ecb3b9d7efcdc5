/*
 * Serializable holder for the description text of one rule.
 */
package com.alverex.app.data.generic;

import java.io.Serializable;

public class Rule implements Serializable {

    public String description;
}
