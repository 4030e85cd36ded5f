/*
 * A serializable bundle of title, description, link and type; being Serializable is what lets it
 * travel as an intent extra.
 */
package com.drasato.studybroad.share;

import java.io.Serializable;

/**
 * What ShareActivity shares, passed as the "sharemodel" extra. actionUrl is a path under the web
 * host (/reportGH5/...) or, for type "leci", a full LeCi address.
 */
public class ShareModle implements Serializable {
    public String title;
    public String description;
    public String actionUrl;
    public String type;
}
