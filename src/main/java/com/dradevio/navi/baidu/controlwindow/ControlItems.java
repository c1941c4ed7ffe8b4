package com.dradevio.navi.baidu.controlwindow;

/** Rows of the bike navigation control window: a label and its value. */
public class ControlItems {

    public static class ControlItem {
        private final String firstText;
        private final String secondText;

        public ControlItem(String firstText, String secondText) {
            this.firstText = firstText;
            this.secondText = secondText;
        }

        public String getFirstText() {
            return firstText;
        }

        public String getSecondText() {
            return secondText;
        }
    }
}
