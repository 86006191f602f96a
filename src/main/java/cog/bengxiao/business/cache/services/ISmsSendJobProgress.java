/*
 * Declares the operations for tracking a background send job by its id: create a record with a
 * total, count successes and failures, store a result, read the progress back and delete the
 * record.
 */
package cog.bengxiao.business.cache.services;

import cog.bengxiao.business.cache.model.BackgroundJobProgress;

public interface ISmsSendJobProgress {

    /***
     * 新增任务进度
     */
    void insertJobProgress(String jobId, String progressKey, Integer total);

    /***
     * 累加任务成功数
     */
    void updateSuccessJobProgress(String jobId);

    /***
     * 累加任务失败数
     */
    void updateErrorJobProgress(String jobId);

    /***
     * 删除任务进度
     */
    void removeJobProgress(String jobId);

    /***
     * 设置任务的结果
     */
    void setJobProgressResult(String jobId, int jobResult);

    /***
     * 查询任务进度
     */
    BackgroundJobProgress queryJobProgress(String jobId);
}
