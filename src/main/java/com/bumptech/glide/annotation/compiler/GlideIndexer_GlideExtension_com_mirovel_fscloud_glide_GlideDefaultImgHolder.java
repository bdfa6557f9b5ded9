package com.bumptech.glide.annotation.compiler;

/**
 * This index annotation lists the Glide annotation types recorded for this extension class.
 */
@com.bumptech.glide.annotation.compiler.Index(
        referenceAnnotations = {com.bumptech.glide.annotation.GlideOption.class,
                com.bumptech.glide.annotation.GlideType.class,
                com.bumptech.glide.annotation.GlideExtension.class})
public class GlideIndexer_GlideExtension_com_mirovel_fscloud_glide_GlideDefaultImgHolder {}
