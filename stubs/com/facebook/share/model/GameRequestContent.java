/*
 * Stand-in for the Facebook SDK's GameRequestContent (a sign-in and social service, not rebuilt).
 */
package com.facebook.share.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class GameRequestContent extends ShareModel {
    public enum Filters {
        APP_USERS, APP_NON_USERS
    }

    private GameRequestContent(Bundle fields) {
        super(fields);
    }

    public static class Builder {
        private final Bundle fields = new Bundle();

        public Builder setRecipients(List<String> recipients) {
            // A null list throws here, unlike the SDK builder, which stores it.
            fields.putStringArrayList("to", new ArrayList<>(recipients));
            return this;
        }

        public Builder setTitle(String title) {
            fields.putString("title", title);
            return this;
        }

        public Builder setMessage(String message) {
            fields.putString("message", message);
            return this;
        }

        public Builder setSuggestions(List<String> suggestions) {
            fields.putStringArrayList("suggestions", new ArrayList<>(suggestions));
            return this;
        }

        public Builder setData(String data) {
            fields.putString("data", data);
            return this;
        }

        public Builder setObjectId(String objectId) {
            fields.putString("objectId", objectId);
            return this;
        }

        public Builder setFilters(Filters filters) {
            // A null filter throws here; the SDK builder just stores it.
            fields.putString("filters", filters.name());
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(fields);
        }
    }
}
