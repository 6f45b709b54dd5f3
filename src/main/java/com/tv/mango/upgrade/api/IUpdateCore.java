/*
 * Declares the update core: it posts or reports UpdateResult values, runs an UpdateRequest, and
 * exposes the current NewUpdateInfo.
 */
package com.tv.mango.upgrade.api;

public interface IUpdateCore {

    void postAndReportResult(UpdateResult result);

    void postResult(UpdateResult result);

    void update(UpdateRequest request, boolean force);

    NewUpdateInfo getUpdateInfo();
}
