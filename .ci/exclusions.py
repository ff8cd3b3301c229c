#!/usr/bin/env python3
"""Finds the sources that don't compile yet and writes the first commit's among them into pom.xml.

Compiles every source of the nine parts and stubs/ with javac (no source path, so nothing
comes in implicitly), drops the files that fail, and repeats until the rest compiles.
Run from the project's root:
  python3 .ci/exclusions.py            write the tracked files that fail between the markers of pom.xml
  python3 .ci/exclusions.py --check    only tell whether pom.xml's list is up to date
  python3 .ci/exclusions.py --errors PATH...   print the first round's errors of the files under PATHs
  python3 .ci/exclusions.py --pom FILE  write a copy of pom.xml to FILE that leaves out every failing
                                        source, tracked or not, and every test that doesn't compile then
Files that git doesn't track yet and that fail are named, not listed: don't add them.
"""
import glob, os, re, subprocess, sys, tempfile

ROOTS = sorted(glob.glob('0*_*/src/main/java')) + ['stubs/src/main/java']
ERROR = re.compile(r'^(\S+\.java):\d+: error:', re.M)


def classpath(tmp):
    out = os.path.join(tmp, 'cp.txt')
    subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=' + out],
                   check=True, stdout=subprocess.DEVNULL)
    return open(out).read().strip()


def javac(files, cp, tmp):
    lst = os.path.join(tmp, 'srcs.txt')
    open(lst, 'w').write('\n'.join(sorted(files)))
    return subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '--release', '17',
                           '-Xmaxerrs', '1000000', '-implicit:none', '-sourcepath', '',
                           '-cp', cp, '-d', os.path.join(tmp, 'classes'), '@' + lst],
                          capture_output=True, text=True)


def main():
    args = sys.argv[1:]
    srcs = [os.path.join(dp, f) for r in ROOTS for dp, _, fs in os.walk(r) for f in fs
            if f.endswith('.java') and f.count('.') == 1]
    tmp = tempfile.mkdtemp()
    cp = classpath(tmp)
    left, rounds = set(srcs), 0
    while True:
        rounds += 1
        p = javac(left, cp, tmp)
        log = p.stdout + p.stderr
        if rounds == 1 and args[:1] == ['--errors']:
            blocks = re.split(r'(?m)^(?=\S+\.java:\d+: error:)', log)
            print(''.join(b for b in blocks if any(b.startswith(x.rstrip('/')) for x in args[1:])))
        bad = set(ERROR.findall(log)) & left
        if p.returncode == 0 or not bad:
            break
        left -= bad
        print('round %d: %d files fail, %d left' % (rounds, len(bad), len(left)), file=sys.stderr)
    if p.returncode != 0:
        sys.exit(log)
    tracked = set(subprocess.run(['git', 'ls-files'], capture_output=True, text=True).stdout.split())
    failing = sorted(set(srcs) - left)
    excluded = [f for f in failing if f in tracked]
    print('%d of %d sources compile, %d excluded' % (len(left), len(srcs), len(excluded)))
    for f in failing:
        if f not in tracked:
            print('untracked, fails: ' + f)
    if args[:1] == ['--pom']:
        return private_pom(args[1], failing, left, cp, tmp)
    if args[:1] == ['--errors']:
        for f in failing:
            if any(f.startswith(x.rstrip('/')) for x in args[1:]):
                print('fails: ' + f)
        return
    lines = ''.join('              <exclude>%s</exclude>\n' % re.sub(r'^.*?/src/main/java/', '', f)
                    for f in excluded)
    pom = open('pom.xml').read()
    new = re.sub(r'(<!-- excluded:begin -->\n).*?(\s*<!-- excluded:end -->)',
                 lambda m: m.group(1) + lines.rstrip('\n') + m.group(2), pom, flags=re.S)
    if '--check' in args:
        sys.exit(0 if new == pom else 'pom.xml exclusion list is out of date')
    open('pom.xml', 'w').write(new)


def private_pom(out, failing, left, cp, tmp):
    tests = [os.path.join(dp, f) for r in glob.glob('0*_*/src/test/java')
             for dp, _, fs in os.walk(r) for f in fs if f.endswith('.java')]
    bad = set()
    while tests and set(tests) - bad:
        p = javac(set(tests) - bad, os.path.join(tmp, 'classes') + ':' + cp, tmp)
        now = set(ERROR.findall(p.stdout + p.stderr)) - bad
        if p.returncode == 0 or not now:
            break
        bad |= now
    for f in sorted(bad):
        print('test does not compile, left out: ' + f)
    ex = lambda fs, ind: ''.join('%s<exclude>%s</exclude>\n' % (ind, re.sub(r'^.*?/src/(main|test)/java/', '', f))
                                 for f in sorted(fs))
    pom = open('pom.xml').read()
    pom = re.sub(r'(<!-- excluded:begin -->\n).*?(\s*<!-- excluded:end -->)',
                 lambda m: m.group(1) + ex(failing, '              ').rstrip('\n') + m.group(2), pom, flags=re.S)
    pom = pom.replace('</excludes>', '</excludes>\n          <testExcludes>\n' + ex(bad, '            ')
                      + '          </testExcludes>', 1)
    open(out, 'w').write(pom)


if __name__ == '__main__':
    main()
