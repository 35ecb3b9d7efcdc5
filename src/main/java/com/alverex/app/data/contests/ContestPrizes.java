/*
 * One prize of a contest, with its name, image paths and ranking position.
 */
package com.alverex.app.data.contests;

import com.alverex.app.data.generic.PathsPrizes;

import java.io.Serializable;

public class ContestPrizes implements Serializable {
    public int id;
    public String name;
    public PathsPrizes paths;
    public int position;
}
