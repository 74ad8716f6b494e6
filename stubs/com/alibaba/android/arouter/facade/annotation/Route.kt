// Stand-in for ARouter's @Route (com.alibaba:arouter-annotation 1.0.6). The real annotation is
// kept in the class file only and read by arouter-compiler at build time, which this build does
// not run; this one is kept at run time, so the ARouter stand-in reads each activity's path.
package com.alibaba.android.arouter.facade.annotation

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Route(val path: String)
