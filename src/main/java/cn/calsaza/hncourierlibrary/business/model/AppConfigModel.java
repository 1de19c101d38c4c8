package cn.calsaza.hncourierlibrary.business.model;

/**
 * APP配置
 */
public class AppConfigModel {
}
