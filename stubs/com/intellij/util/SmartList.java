// Stand-in for the host platform's SmartList: a list (an ArrayList here).
package com.intellij.util;

import java.util.ArrayList;

public class SmartList<E> extends ArrayList<E> {
}
