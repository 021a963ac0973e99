/*
 * Stand-in for the MoPub view binder: which views of an ad layout take the ad's parts. With no ad
 * ever filled, nothing reads them.
 */
package com.mopub.nativeads;

public class ViewBinder {

    public static class Builder {

        /**
         * Every id is ignored here; MoPub's builder records them for the renderer.
         */
        public Builder(int layoutId) {
        }

        public Builder titleId(int id) {
            return this;
        }

        public Builder textId(int id) {
            return this;
        }

        public Builder callToActionId(int id) {
            return this;
        }

        public Builder mainImageId(int id) {
            return this;
        }

        public Builder iconImageId(int id) {
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder();
        }
    }
}
