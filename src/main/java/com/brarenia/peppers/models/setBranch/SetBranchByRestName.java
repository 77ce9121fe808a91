package com.brarenia.peppers.models.setBranch;

/**
 * Request for branches by restaurant name; HomeFragment declares and logs one but never fills or
 * sends it, so it has no keys.
 */
public class SetBranchByRestName {

}
