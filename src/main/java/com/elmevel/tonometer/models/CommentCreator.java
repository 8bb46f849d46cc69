package com.elmevel.tonometer.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for Comment; Comment(Parcel) must read fields in the order they were written.
 */
final class CommentCreator implements Parcelable.Creator {
   CommentCreator() {
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      return new Comment(parcel);
   }

   @Override
   public final Object[] newArray(int size) {
      return new Comment[size];
   }
}
