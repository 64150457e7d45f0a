def out = new File(basedir, 'web/target/classes')
def js = new File(out, 'js/main.js').text
assert js.contains('define("greet"') && js.contains('define("app/hello"')
assert !new File(out, 'lib/Lib.class').exists()
assert new File(out, 'test.txt').exists()
def css = new File(out, 'css/style.css').text
assert css.contains('margin') && !css.contains('comment')
assert new File(basedir, 'web/target/mavenjs_optimize_js.js').exists()
