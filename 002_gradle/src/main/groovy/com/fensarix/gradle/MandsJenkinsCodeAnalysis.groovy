package com.fensarix.gradle

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.plugins.JavaPlugin
import org.gradle.api.plugins.quality.CheckstylePlugin
import org.gradle.api.tasks.testing.Test

/**
 * Implements our code analysis configuration for Java projects.
 */
class MandsJenkinsCodeAnalysis implements Plugin<Project> {

    @Override
    void apply(final Project project) {
        // Inside this block, unqualified names such as plugins, tasks, file and reporting resolve
        // against the project.
        project.with {
            plugins.apply JavaPlugin
            plugins.apply CheckstylePlugin

            repositories.mavenCentral()

            // Puts each test task's HTML report in its own directory under the reporting base directory
            tasks.withType(Test) {
                // For example, a task named integrationTest writes its report to the reporting
                // base directory plus /integrationTest.
                reports.html.destination = file("${reporting.baseDir}/${name}")
            }
            checkstyle {
                // Any style violation fails the build instead of only being reported.
                ignoreFailures = false
                toolVersion = '7.8.2'
                // Checkstyle rules bundled as a classpath resource
                config = project.resources.text.fromString(
                        getClass().getResourceAsStream("/checkstyle/checkstyle.xml").text
                )
            }
        }
    }
}
