package com.dalvevex.app.common.rxtools;

/**
 * The checks of EmptyUtils, under the name these callers use.
 */
public class DataTool extends EmptyUtils {
}
