/*
 * Plain mutable holder for a background job's progress: id, title, total count, success and
 * failure counts, and a result code. Accessors only copy values, with no validation.
 */
package cog.bengxiao.business.cache.model;

/**
 * 后台任务进度
 */
public class BackgroundJobProgress {

    /**
     * 任务ID
     */
    private String jobId;
    /**
     * 任务标题
     */
    private String jobTitle;
    /**
     * 任务总数
     */
    private int jobCount;
    /**
     * 成功数
     */
    private int successCount;
    /**
     * 失败数
     */
    private int failCount;
    /**
     * 任务结果 1-进行中
     */
    private int result;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public int getJobCount() {
        return jobCount;
    }

    public void setJobCount(int jobCount) {
        this.jobCount = jobCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    /**
     * Nothing here keeps successCount plus failCount at or below jobCount.
     */
    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public int getResult() {
        return result;
    }

    /**
     * Only result value 1 (in progress) has a documented meaning; any int is accepted.
     */
    public void setResult(int result) {
        this.result = result;
    }
}
