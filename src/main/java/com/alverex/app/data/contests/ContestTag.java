package com.alverex.app.data.contests;

import com.alverex.app.data.photos.PrimaryTag;

import java.io.Serializable;

/**
 * Serializable so it can travel inside a Contest.
 */
public class ContestTag implements Serializable {
    public PrimaryTag tag;
}
