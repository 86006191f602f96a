package cog.bengxiao.business.cache.model;

/**
 * 语序号码规则 (已弃用)
 */
public class SqNumberRulers {
}
