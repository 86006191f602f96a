/*
 * Tracks the progress of background SMS send jobs, one Redis hash per job id. insertJobProgress
 * runs first: it writes the title, the total count, zero success and fail counters and result 1,
 * then sets a 1800-second expiry. The update methods increment the counters or change the result,
 * and queryJobProgress reads the hash into a BackgroundJobProgress. No method here catches
 * exceptions; Redis errors reach the caller, and only the connection is returned in finally.
 */
package cog.bengxiao.business.cache.services.imple;

import cog.bengxiao.business.cache.model.BackgroundJobProgress;
import cog.bengxiao.business.cache.services.ISmsSendJobProgress;
import cog.support.cache.redis.JedisDataSource;
import cog.support.util.common.model.MapRecord;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

import redis.clients.jedis.Jedis;

/**
 * 短信发送进度实现类
 */
public class SmsSendJobProgress implements ISmsSendJobProgress {

	/**
	 * The job id is appended to this prefix to form each job's hash key.
	 */
	private static final String BACKGROUND_JOB_PROGRESS = "BackGroundJobProgress>";

	@Autowired
	private JedisDataSource jedisDataSource;

	@Override
	public void insertJobProgress(String jobTitle, String jobId,
			Integer count) {
		Jedis jedis = null;
		try {
			jedis = this.jedisDataSource.getResource();
			String mapKey = BACKGROUND_JOB_PROGRESS + jobId;
			jedis.hset(mapKey, "jobTitle", jobTitle);
			jedis.hset(mapKey, "jobCount", String.valueOf(count));
			jedis.hset(mapKey, "successCount", "0");
			jedis.hset(mapKey, "failCount", "0");
			// queryJobProgress keeps the hash while result is 1 and deletes it for any other
			// value.
			jedis.hset(mapKey, "result", "1");
			// The expiry is set after the fields exist. If it lapses, a later HINCRBY or HSET
			// recreates the hash with only that field and no expiry.
			jedis.expire(mapKey, 1800);
		} finally {
			this.jedisDataSource.returnResource(jedis);
		}
	}

	@Override
	public void updateSuccessJobProgress(String jobId) {
		Jedis jedis = null;
		try {
			jedis = this.jedisDataSource.getResource();
			// HINCRBY is atomic in Redis, so concurrent workers reporting at once do not lose
			// counts.
			jedis.hincrBy(BACKGROUND_JOB_PROGRESS + jobId, "successCount", 1);
		} finally {
			this.jedisDataSource.returnResource(jedis);
		}
	}

	@Override
	public void updateErrorJobProgress(String jobId) {
		Jedis jedis = null;
		try {
			jedis = this.jedisDataSource.getResource();
			jedis.hincrBy(BACKGROUND_JOB_PROGRESS + jobId, "failCount", 1);
		} finally {
			this.jedisDataSource.returnResource(jedis);
		}
	}

	@Override
	public void removeJobProgress(String jobId) {
		Jedis jedis = null;
		try {
			jedis = this.jedisDataSource.getResource();
			jedis.del(BACKGROUND_JOB_PROGRESS + jobId);
		} finally {
			this.jedisDataSource.returnResource(jedis);
		}
	}

	@Override
	public void setJobProgressResult(String jobId, int result) {
		Jedis jedis = null;
		try {
			jedis = this.jedisDataSource.getResource();
			jedis.hset(BACKGROUND_JOB_PROGRESS + jobId, "result", String.valueOf(result));
		} finally {
			this.jedisDataSource.returnResource(jedis);
		}
	}

	@Override
	public BackgroundJobProgress queryJobProgress(String jobId) {
		Jedis jedis = null;
		try {
			BackgroundJobProgress jobProgress = new BackgroundJobProgress();
			jedis = this.jedisDataSource.getResource();
			Map<String, String> jedisMap = jedis.hgetAll(BACKGROUND_JOB_PROGRESS + jobId);
			// A missing or expired key comes back as an empty map, so the method returns null.
			if (jedisMap != null && jedisMap.size() > 0) {
				MapRecord<String, String> jobProgressMap = new MapRecord<String, String>();
				jobProgressMap.reLoadMap(jedisMap);
				jobProgress.setJobId(jobId);
				// Defaults cover absent fields. A hash recreated by a single HINCRBY reads as
				// title "未命名", jobCount 0 and result 1.
				jobProgress.setJobTitle(jobProgressMap.getString("jobTitle", "未命名"));
				jobProgress.setFailCount(jobProgressMap.getInteger("failCount", 0));
				jobProgress.setSuccessCount(jobProgressMap.getInteger("successCount", 0));
				jobProgress.setJobCount(jobProgressMap.getInteger("jobCount", 0));
				jobProgress.setResult(jobProgressMap.getInteger("result", 1));
				// After setJobProgressResult(id, 2), the first query returns result 2 and deletes
				// the hash, so a second query returns null.
				if (jobProgress.getResult() != 1) {
					jedis.del(BACKGROUND_JOB_PROGRESS + jobId);
				}
			} else {
				return null;
			}
			return jobProgress;
		} finally {
			this.jedisDataSource.returnResource(jedis);
		}
	}

	public JedisDataSource getJedisDataSource() {
		return jedisDataSource;
	}

	public void setJedisDataSource(JedisDataSource jedisDataSource) {
		this.jedisDataSource = jedisDataSource;
	}

}
