/*
 * Request body holding a fuzzy search keyword and a company ID.
 */
package com.jalnovia.banbanapp.bean.examine;

public class FuzzyParams {

    public String fuzzyParams;
    public String companyId;
}
