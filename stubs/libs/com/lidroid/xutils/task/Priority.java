// Stand-in for xUtils 2's task Priority (xUtils is not served by any registry): every request runs
// with the default priority.
package com.lidroid.xutils.task;

public enum Priority {
    DEFAULT
}
