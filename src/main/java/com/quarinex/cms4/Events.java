package com.quarinex.cms4;

/**
 * Events of the CMS4 cards, posted on EventBus.
 */
public class Events {

    /** The target board switched its month: 1 this month, 2 last month. */
    public static class ChangeTargetTypeEvent {
        private final int targetType;

        public ChangeTargetTypeEvent(int targetType) {
            this.targetType = targetType;
        }

        public int getTargetType() {
            return targetType;
        }
    }
}
