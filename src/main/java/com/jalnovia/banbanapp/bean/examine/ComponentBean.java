package com.jalnovia.banbanapp.bean.examine;

import java.io.Serializable;
import java.util.List;

/**
 * An approval form as JSON: its fields (items). The same shape carries the empty template the
 * submit screen renders and the filled form the detail screen shows. Serializable because it
 * travels in Intents and table rows are deep-copied by serialization (ListUtils.copyList).
 */
public class ComponentBean implements Serializable {

    private List<Component> items;

    public List<Component> getItems() {
        return items;
    }

    /**
     * One field. componentName is one of the ComponentFactory names. A TableField holds its row
     * template in children and the filled rows in valueList.
     */
    public static class Component implements Serializable {
        private String componentName;
        private PropsBean props;
        private List<Component> children;
        private List<List<Component>> valueList;

        public String getComponentName() {
            return componentName;
        }

        public PropsBean getProps() {
            return props;
        }

        public List<Component> getChildren() {
            return children;
        }

        public List<List<Component>> getValueList() {
            return valueList;
        }

        public void setValueList(List<List<Component>> valueList) {
            this.valueList = valueList;
        }

        /**
         * label holds the field's captions (a date range has two) and values what was filled in.
         * unit is the date granularity: 1 half days, 2 date and time, otherwise whole days.
         */
        public static class PropsBean implements Serializable {
            private String id;
            private List<String> label;
            private List<String> values;
            private List<Extra> valuesObj;
            private String placeholder;
            private boolean required;
            private boolean display;
            private boolean duration;
            private boolean showType;
            private String attendTypeLabel;
            private String actionName;
            private int unit;
            private List<Option> options;

            public String getId() {
                return id;
            }

            public List<String> getLabel() {
                return label;
            }

            public List<String> getValues() {
                return values;
            }

            public void setValues(List<String> values) {
                this.values = values;
            }

            public List<Extra> getValuesObj() {
                return valuesObj;
            }

            public String getPlaceholder() {
                return placeholder;
            }

            public boolean isRequired() {
                return required;
            }

            public boolean isDisplay() {
                return display;
            }

            public boolean isDuration() {
                return duration;
            }

            public boolean isShowType() {
                return showType;
            }

            public String getAttendTypeLabel() {
                return attendTypeLabel;
            }

            public String getActionName() {
                return actionName;
            }

            public int getUnit() {
                return unit;
            }

            public void setUnit(int unit) {
                this.unit = unit;
            }

            public List<Option> getOptions() {
                return options;
            }

            /**
             * A choice of a select field; for a leave type, unit is the date granularity it needs.
             * checked is the multi-select state kept while the form is filled in.
             */
            public static class Option implements Serializable {
                private String name;
                private int unit;
                private boolean checked;

                public String getName() {
                    return name;
                }

                public int getUnit() {
                    return unit;
                }

                public boolean isChecked() {
                    return checked;
                }

                public void setChecked(boolean checked) {
                    this.checked = checked;
                }
            }

            /**
             * An attachment of an AccessoryField.
             */
            public static class Extra implements Serializable {
                private String attachmentName;
                private String attachmentUrl;

                public String getAttachmentName() {
                    return attachmentName;
                }

                public String getAttachmentUrl() {
                    return attachmentUrl;
                }
            }
        }
    }
}
