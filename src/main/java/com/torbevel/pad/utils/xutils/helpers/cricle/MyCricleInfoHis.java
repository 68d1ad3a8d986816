package com.torbevel.pad.utils.xutils.helpers.cricle;

/**
 * A friends-circle post kept in the local history. MyCricleBaseFragment's history methods are
 * empty, so nothing is kept and the type has no fields.
 */
public class MyCricleInfoHis {
}
