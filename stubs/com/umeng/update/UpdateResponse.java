// Stand-in for the legacy Umeng auto-update SDK: what an update check found (never filled here, as no
// update service is reached).
package com.umeng.update;

/**
 * Has no fields; Umeng's carries the new version's details.
 */
public class UpdateResponse {
}
