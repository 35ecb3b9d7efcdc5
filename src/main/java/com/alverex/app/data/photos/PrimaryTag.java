/*
 * Serializable holder for a photo's primary tag, with its timestamps kept as plain strings.
 */
package com.alverex.app.data.photos;

import java.io.Serializable;

public class PrimaryTag implements Serializable {
    public int id;
    public String canonical_name;
    public String name;
    public String status;
    public String created_at;
    public String updated_at;
}
