/*
 * Writes a small Gradle build into a fresh temporary directory and runs the `gradle` command from
 * the PATH against it. Callers can then check the exit code, the console output and the files the
 * build produced. The constructor writes every file. `build()` must run before `output` is read,
 * because it is what fills `output`.
 */
package com.fensarix.gradle

/**
 * A tiny Java project in a temporary folder that applies a plugin from target/classes and is built
 * by the gradle on the PATH.
 */
class GradleProject {

    /**
     * This text replaces the whole class body: it declares `A` itself but never uses the imported
     * `List`.
     */
    static final String UNUSED_IMPORT = 'import java.util.List;\n\npublic class A {\n}'

    final File dir = File.createTempDir()
    String output

    GradleProject(String plugin, String mainClass = 'public class A {\n}') {
        // The plugin classpath is `target/classes` resolved against the JVM's working directory,
        // so the tests must run from the module root.
        write('build.gradle', """buildscript { dependencies { classpath files('${new File('target/classes').absolutePath}') } }
apply plugin: $plugin
sourceCompatibility = 1.8
dependencies { testCompile 'junit:junit:4.12' }
""")
        write('src/main/java/a/A.java', "package a;\n\n$mainClass\n")
        // The test creates an `A`, so the test task has a real test to run and a test report is
        // written.
        write('src/test/java/a/ATest.java', 'package a;\n\npublic class ATest {\n    @org.junit.Test\n    public void t() {\n        new A();\n    }\n}\n')
    }

    void write(String path, String text) {
        def file = new File(dir, path)
        file.parentFile.mkdirs()
        file.text = text
    }

    int build() {
        // Merging stderr into stdout puts all build messages in one stream, which `output` keeps.
        def process = new ProcessBuilder('gradle', '--no-daemon', 'build').directory(dir).redirectErrorStream(true).start()
        // Reading the stream to the end before `waitFor` keeps the child from stalling on a full
        // pipe.
        output = process.inputStream.text
        // As the last expression, the exit code from `waitFor` is the method's return value.
        process.waitFor()
    }

    boolean has(String path) {
        new File(dir, path).exists()
    }
}
