/*
 * Collects SimpleItem objects into a single static list that addItem appends to and that is shared
 * by every caller in the process.
 */
package com.github.takahirom.hyperion.plugin.simpleitem;

import java.util.ArrayList;
import java.util.List;

public class SimpleItemHyperionPlugin {
  private static final List<SimpleItem> items = new ArrayList<>();

  public static void addItem(SimpleItem item) {
    items.add(item);
  }

}
