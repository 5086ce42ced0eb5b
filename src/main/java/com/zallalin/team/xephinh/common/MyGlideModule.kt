package com.zallalin.team.xephinh.common

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

//cho phép ta kiểm soát chất lượng hình ảnh
@GlideModule
class MyGlideModule : AppGlideModule() {
    /**
     * Keeps Glide's default options; changing the builder here affects every Glide load in the
     * app.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
    }

    //không đăng ký thành phần tùy chỉnh nào
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
    }
}
