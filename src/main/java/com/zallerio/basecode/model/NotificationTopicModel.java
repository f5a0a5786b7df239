package com.zallerio.basecode.model;

import java.io.Serializable;

/**
 * One notification topic. defaultStatus is the feed's "default" value as text, "false" when
 * missing.
 */
public class NotificationTopicModel implements Serializable {
    private String topic;
    private String label;
    private boolean isSelected;
    private String defaultStatus;

    public NotificationTopicModel(String topic, String label, boolean isSelected, String defaultStatus) {
        this.topic = topic;
        this.label = label;
        this.isSelected = isSelected;
        this.defaultStatus = defaultStatus;
    }

    public String getTopic() {
        return topic;
    }
}
