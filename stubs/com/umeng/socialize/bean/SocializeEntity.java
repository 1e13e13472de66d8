// Stands for the social SDK's shared entity.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
