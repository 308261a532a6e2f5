package com.fensarix.gradle

import org.junit.Test

class MandsCodeAnalysisTest {

    static final String PLUGIN = 'com.fensarix.gradle.MandsCodeAnalysis'

    @Test
    void cleanProjectPassesWithReports() {
        def project = new GradleProject(PLUGIN)
        // The text after the colon is the Gradle log, shown when the assertion fails.
        assert project.build() == 0: project.output
        assert project.has('build/reports/checkstyle/main.xml')
        assert project.has('build/reports/findbugs/main.xml')
        assert project.has('build/reports/test/index.html')
    }

    @Test
    void projectWithoutTestsPasses() {
        def project = new GradleProject(PLUGIN)
        // Deleting `src/test` leaves the project with no test sources at all.
        new File(project.dir, 'src/test').deleteDir()
        assert project.build() == 0: project.output
    }

    @Test
    void findBugsBugFailsWithItsTypeAndFile() {
        def project = new GradleProject(PLUGIN, 'public class A {\n    boolean same(String x) {\n        return x == "a";\n    }\n}')
        assert project.build() != 0
        assert project.output.contains('Find bugs found 1 issues')
        // `\W*` allows quotes or other punctuation around the file name and line number.
        assert project.output =~ /Error ES_COMPARING_PARAMETER_STRING_WITH_EQ in \W*A\.java\W* line \W*\d+/
    }

    @Test
    void unusedImportFailsCheckstyleMain() {
        def project = new GradleProject(PLUGIN, GradleProject.UNUSED_IMPORT)
        assert project.build() != 0
        assert project.output.contains("Execution failed for task ':checkstyleMain'")
    }
}
