package com.brarenia.peppers.adapters;

/**
 * DishDetail keeps a field of this type but never sets it; variations are shown as radio buttons.
 */
public class VariationsAdapter {
}
