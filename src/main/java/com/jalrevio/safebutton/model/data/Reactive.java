/*
 * Record whose hasReactive is true only when Name, Website and PhotoUrl are all non-empty; its
 * copy constructor copies only Timestamp.
 */
package com.jalrevio.safebutton.model.data;

import android.text.TextUtils;

public class Reactive {

    public Integer RowId;
    public String Timestamp;
    public String Name;
    public String Website;
    public String PhotoUrl;

    public Reactive() {

    }

    public Reactive(Reactive sbReactive) {
        this.Timestamp = sbReactive.Timestamp;
    }

    public boolean hasReactive() {
        return !TextUtils.isEmpty(Name) && !TextUtils.isEmpty(Website) && !TextUtils.isEmpty(PhotoUrl);
    }

}
