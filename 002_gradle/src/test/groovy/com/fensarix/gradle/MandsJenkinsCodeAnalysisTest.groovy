package com.fensarix.gradle

import org.junit.Test

class MandsJenkinsCodeAnalysisTest {

    static final String PLUGIN = 'com.fensarix.gradle.MandsJenkinsCodeAnalysis'

    @Test
    void cleanProjectPassesWithReports() {
        def project = new GradleProject(PLUGIN)
        assert project.build() == 0: project.output
        assert project.has('build/reports/checkstyle/main.xml')
        // Unlike the other plugin's test, this one checks no FindBugs report.
        assert project.has('build/reports/test/index.html')
    }

    @Test
    void unusedImportFailsCheckstyleMain() {
        def project = new GradleProject(PLUGIN, GradleProject.UNUSED_IMPORT)
        assert project.build() != 0
        assert project.output.contains("Execution failed for task ':checkstyleMain'")
    }
}
