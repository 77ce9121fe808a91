/*
 * Wraps one ChoiceGroup__1 under the "choice_group" key, so each element reads as {"choice_group":
 * {...}}, and getChoiceGroup is null if the key is missing.
 */
package com.brarenia.peppers.models.menuChoices;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MenuChoiceGroup {

    @SerializedName("choice_group")
    @Expose
    private ChoiceGroup__1 choiceGroup;

    public ChoiceGroup__1 getChoiceGroup() {
        return choiceGroup;
    }

    public void setChoiceGroup(ChoiceGroup__1 choiceGroup) {
        this.choiceGroup = choiceGroup;
    }
}
