assert new File(basedir, 'build.log').text.contains(':optimize (default) on project missing: optimize')
