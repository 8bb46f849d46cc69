package com.elmevel.tonometer.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A question or reply shown on the expert screens. Passed between activities as a Parcelable.
 */
public class Comment implements Parcelable {

    public static final Parcelable.Creator CREATOR = new CommentCreator();

    public String nickname;

    public String content;

    /** Epoch milliseconds. */
    public long time;

    public int score;

    public Comment() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    Comment(Parcel parcel) {
        nickname = parcel.readString();
        content = parcel.readString();
        time = parcel.readLong();
        score = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(content);
        dest.writeLong(time);
        dest.writeInt(score);
    }
}
