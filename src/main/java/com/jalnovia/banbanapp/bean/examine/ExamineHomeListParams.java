/*
 * Request body class with no fields at all.
 */
package com.jalnovia.banbanapp.bean.examine;

public class ExamineHomeListParams {
}
