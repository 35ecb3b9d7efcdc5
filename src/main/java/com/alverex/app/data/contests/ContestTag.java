package com.alverex.app.data.contests;

import com.alverex.app.data.photos.PrimaryTag;

/**
 * Not Serializable, yet Contest holds a list of these, so serializing a Contest whose list has any
 * items will fail.
 */
public class ContestTag {
    public PrimaryTag tag;
}
